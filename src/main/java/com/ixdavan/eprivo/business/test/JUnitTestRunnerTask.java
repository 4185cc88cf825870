/*
 * Runs each public method of a given EprivoUnitTest subclass that carries the Test annotation, all
 * on one instance made through the no-arg constructor. Each method's outcome and elapsed time go
 * out through updateProgress, and a failing method does not stop the ones after it. After the loop
 * the task ends with onCompleted if no method threw, otherwise with onError carrying the task
 * name.
 */
package com.ixdavan.eprivo.business.test;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.test.junit.Test;

import java.lang.reflect.Method;

import timber.log.Timber;

/**
 * A basic test unit task which invokes all methods in a given class marked as @Test annotations and executes them
 */
public class JUnitTestRunnerTask extends BusinessLogicTestTask {

    private final Class<? extends EprivoUnitTest> mUnitTestClass;

    public JUnitTestRunnerTask(String taskName, Class<? extends EprivoUnitTest> unitTest) {
        // The class's simple name is appended to the task name, so "Run" with a class SyncSuite
        // gives "Run SyncSuite".
        super(taskName + " " + unitTest.getSimpleName());
        mUnitTestClass = unitTest;
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        boolean wasError = false;
        try {
            EprivoUnitTest sampleTest = mUnitTestClass.newInstance();

            // getMethods lists only public methods, inherited ones included, so annotated
            // non-public methods never run, and the run order is not defined.
            Method[] methods = mUnitTestClass.getMethods();

            for (Method method : methods) {
                if (method.isAnnotationPresent(Test.class)) {
                    // was annotated with Test.class so ge the name
                    String methodName;
                    Test tt = method.getAnnotation(Test.class);
                    // A blank name in the annotation falls back to the Java method name.
                    if (tt == null || TextUtils.isEmpty(tt.name())) {
                        methodName = method.getName();
                    } else {
                        methodName = tt.name();
                    }
                    long time = System.currentTimeMillis();
                    try {
                        method.invoke(sampleTest);
                        updateProgress(true, methodName, System.currentTimeMillis() - time);
                    } catch (Exception e) {
                        wasError = true;
                        e.printStackTrace();
                        updateProgress(false, methodName + " with error " + e, System.currentTimeMillis() - time);
                    }
                }
            }
        } catch (Exception err) {
            // Reached when the instance cannot be created, for example without an accessible
            // no-arg constructor, so no test method has run.
            err.printStackTrace();
            // After a setup failure only onError is reported.
            onError(err);
            return;
        }
        if (!wasError) {
            onCompleted();
        } else {
            onError(new Exception(getName()));
        }
    }

    /**
     * Same annotation check the loop does inline, with a debug log line of the method name and
     * result.
     */
    private boolean isTest(Method method) {
        boolean flag = method.isAnnotationPresent(Test.class);
        Timber.d("isTest: " + method.getName() + " : " + flag);
        return flag;
    }
}
