// The device's print service in place of Robolectric's, which has none (its print manager starts no
// job and lists the jobs in an empty list that cannot be added to): printing starts the app's job
// with its name (the print service's dialog takes it from there; the start prints that it opened,
// as it prints other pages outside the app), and the app's jobs are handed back in a new list each
// time they are asked for, as a phone's print service hands them back. The jobs are the
// application's (a test's new application has none).
package device;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PrintManager.class)
public class DevicePrintManager {

    /** Each application's print jobs. */
    private static final Map<Context, Jobs> sJobs = new WeakHashMap<>();

    @RealObject
    private PrintManager mManager;

    /** An application's print jobs, the first started first, and the names of those started since the start last asked. */
    private static class Jobs {
        final List<PrintJobInfo> all = new ArrayList<>();
        final List<String> started = new ArrayList<>();
    }

    /** Starts a print job of the document: the print service's dialog opens for it. */
    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        // There is no check that the print manager came from an activity, unlike the platform's,
        // which throws IllegalStateException when printing from any other context.
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel(printJobName);
        info.setAttributes(attributes);
        info.setState(PrintJobInfo.STATE_CREATED);
        synchronized (sJobs) {
            jobs().all.add(info);
            jobs().started.add(printJobName);
        }
        // The document adapter is never called, so the app's onStart, onLayout and onWrite do not
        // run as they do under a device's print system, and the job never leaves STATE_CREATED.
        return job(info);
    }

    /** The app's print jobs, in a new list. */
    @Implementation
    protected List<PrintJob> getPrintJobs() {
        List<PrintJob> jobs = new ArrayList<>();
        synchronized (sJobs) {
            for (PrintJobInfo info : jobs().all) jobs.add(job(info));
        }
        return jobs;
    }

    /** A job's state as the print service has it (what the app's job reads), null for none of the app's. */
    @Implementation
    protected PrintJobInfo getPrintJobInfo(PrintJobId printJobId) {
        synchronized (sJobs) {
            for (PrintJobInfo info : jobs().all) {
                if (info.getId().equals(printJobId)) return new PrintJobInfo(info);
            }
        }
        return null;
    }

    private Jobs jobs() {
        Context context = ReflectionHelpers.getField(mManager, "mContext");
        return sJobs.computeIfAbsent(context.getApplicationContext(), application -> new Jobs());
    }

    private PrintJob job(PrintJobInfo info) {
        return ReflectionHelpers.callConstructor(PrintJob.class, ClassParameter.from(PrintJobInfo.class, new PrintJobInfo(info)),
                ClassParameter.from(PrintManager.class, mManager));
    }

    /** The names of the application's print jobs started since the last call. */
    static List<String> started(Context application) {
        synchronized (sJobs) {
            Jobs jobs = sJobs.get(application);
            List<String> started = jobs == null ? new ArrayList<>() : new ArrayList<>(jobs.started);
            if (jobs != null) jobs.started.clear();
            return started;
        }
    }
}
