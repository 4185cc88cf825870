/*
 * Offers a screen for adding another mail account, choosing between two sections depending on
 * whether the user's own ID still needs verification. When verification is pending, only the setup
 * section, labelled with that ID, is shown, and its button starts authentication for the carrier
 * stored under that ID. Otherwise the add-existing section is shown. The add-existing and
 * create-virtual buttons each start a child activity for a result. onActivityResult hands any
 * successful result carrying a CARRIER_ID extra back to this activity's caller unchanged and then
 * finishes.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity;

import javax.inject.Inject;

public class AddNewAccountActivity extends AccountSetupBaseActivity {

    private static final String TAG = "VerifyChoseModeAccountActivity";
    /**
     * These request codes tell onActivityResult which child answered, so the two values must stay
     * distinct.
     */
    public static final int REQUEST_ADD_NEW_CARRIER = 5685;
    public static final int REQUEST_ADD_NEW_VIRTUAL = 5686;

    @BindView(R.id.ll_add_existing_account)
    LinearLayout mAddExistingAccount;

    @BindView(R.id.ll_setup_eprivo_account_container)
    LinearLayout mSetupEprivoAccountcontainer;

    @BindView(R.id.tv_setup_eprivo_account_title)
    TextView mSetupEprivoAccount;

    @BindView(R.id.btn_setup_eprivo_account)
    Button mSetupEprivoAccountButton;

    @Inject
    UserManager mUserManager;

    @Inject
    CarrierManager mCarrierManager;

    @Override
    protected void injectComponents() {
        // Field injection is delegated to the application-wide component, which fills the Inject
        // fields below.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_new_account);
        // initUI reads the BindView fields, so it is called only after the layout has been set.
        setContentView(R.layout.activity_add_account);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The two sections are mutually exclusive, so exactly one of the setup container and the
        // add-existing row is visible after this branch.
        if(mUserManager.getUserData().isEprivoIdNeedsVerification()){
            mSetupEprivoAccountcontainer.setVisibility(View.VISIBLE);
            mAddExistingAccount.setVisibility(View.GONE);
            // The title and the button show the same text, "Setup " followed by the user's ID.
            mSetupEprivoAccount.setText("Setup "+mUserManager.getUserData().getEprivoID());
            mSetupEprivoAccountButton.setText("Setup "+mUserManager.getUserData().getEprivoID());
        }else {
            mSetupEprivoAccountcontainer.setVisibility(View.GONE);
            mAddExistingAccount.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_create_virtual)
    void createVirtualAccount(){
        //Start ADD virtual account process.
        startActivityForResult(new Intent(this, VirtualAddressSetupActivity.class), REQUEST_ADD_NEW_VIRTUAL);
    }

    @OnClick(R.id.btn_add_existing)
    void onAddExistingAccount(){
        // The chooser receives role "A", purpose "PRIMARY_CARRIER" and the link flag true under
        // these keys, and renaming a key here requires the same change where it is read.
        Intent setupCarrierIntent = new Intent(this, AccountTypeChooserActivity.class);
        setupCarrierIntent.putExtra("EXTRA_SETUP_ACCOUNT_ROLE", "A");
        setupCarrierIntent.putExtra("EXTRA_SETUP_ACCOUNT_PURPOSE", "PRIMARY_CARRIER");
        setupCarrierIntent.putExtra("EXTRA_SETUP_FLAG_LINK_ACCOUNT", true);
        startActivityForResult(setupCarrierIntent, REQUEST_ADD_NEW_CARRIER);
    }

    @OnClick(R.id.btn_setup_eprivo_account)
    void onSetupEprivoAccount(){
        //Logged in with eprivo account.  Just need to verify it.
        Carrier c = mCarrierManager.getCarrier(mUserManager.getUserData().getEprivoID());
        // The carrier found under the user's ID supplies its user name, passed as both the first
        // and fourth argument, and its type, together with role "A" and a false final flag.
        startAuthenticationFor(c.getUserName(), c.getCarrierType(), "A", c.getUserName(), false);
    }

    @OnClick(R.id.ic_va_info)
    void onVAInfo(){
        //display message about what is a virtual address.
        EprivoAlertDialogFactory.buildSimpleDialog(this,
                "Virtual addresses",
                getString(R.string.more_info_va_expanded),
                getString(R.string.close)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancel, leaves this screen open so the user can
        // choose another option.
        if(resultCode == RESULT_OK) {
            //Check that we got a new carrier or new virtual address.
            if (requestCode == REQUEST_ADD_NEW_CARRIER) {
                // An OK result without a CARRIER_ID extra is ignored, and the screen stays open.
                if (data.hasExtra("CARRIER_ID")) {
                    //Return data to the calling activity.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }else if (requestCode == REQUEST_ADD_NEW_VIRTUAL) {
                 // The virtual-address branch forwards the child's intent the same way, passing
                 // its CARRIER_ID to the caller unchanged.
                 if (data.hasExtra("CARRIER_ID")) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }
}
