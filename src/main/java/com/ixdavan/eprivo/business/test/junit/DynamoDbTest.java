/*
 * Runs three synchronous user lookups on the AwsDynamoDbHelper singleton: by ID, through
 * getSynchronousUserInfoWithCarrierB, and by phone number. Each lookup must report success. Each
 * raw result is turned into JSON with Gson and read back as QueryUserResponse before the check.
 * The constructor asks the application component to fill the injected fields, so that component
 * must be available before the test class is instantiated.
 */
package com.ixdavan.eprivo.business.test.junit;

import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.response.QueryUserResponse;
import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.test.EprivoUnitTest;
import com.ixdavan.eprivo.business.utils.EprivoUtils;


import javax.inject.Inject;

public class DynamoDbTest extends EprivoUnitTest {

	@Inject
	CognitoHelper mCognitoHelper;

	public DynamoDbTest() {
		// Injection runs in the constructor, and JUnit creates a new instance for each test
		// method, so every test gets its own injected mCognitoHelper.
		EprivoApplication.component().inject(this);
	}

	@Test
	public void queryUser() throws EprivoException {
		// verify query by eprivo id
		final AwsDynamoDbHelper dynamoDbHelper = AwsDynamoDbHelper.getInstance();
		// Converting to JSON and back means the check depends only on the JSON field names
		// matching QueryUserResponse, not on the helper's declared return type.
		String jsonResult = EprivoUtils.getGson().toJson(dynamoDbHelper.getSynchronousRxInfoWithEprivoID("user.one@mail.example"));
		QueryUserResponse userRxResponse = EprivoUtils.getGson().fromJson(jsonResult, QueryUserResponse.class);
		assertTrue(userRxResponse.getSuccess());

		// verify query with carrier b
		jsonResult = EprivoUtils.getGson().toJson(dynamoDbHelper.getSynchronousUserInfoWithCarrierB("user.two@mail.example"));
		userRxResponse = EprivoUtils.getGson().fromJson(jsonResult, QueryUserResponse.class);
		assertTrue(userRxResponse.getSuccess());

		// verify query by phone number
		jsonResult = EprivoUtils.getGson().toJson(dynamoDbHelper.getSynchronousRxInfoWithPhoneNumber("400700000000"));
		userRxResponse = EprivoUtils.getGson().fromJson(jsonResult, QueryUserResponse.class);
		assertTrue(userRxResponse.getSuccess());
	}
}
