package com.kk.dict;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric keeps one class loader for every test, so the app's static singletons outlive
 * a test. Each test starts as a new process would: they are cleared before the Application
 * is created.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[][] STATICS = {
        { "com.kk.dict.xiehouyu.provider.DictProvider", "dbHelper" },
        { "com.kk.dict.activity.SplashActivity", "skipSplash" },
        { "com.kk.dict.xiehouyu2.XiehouyuDatabase", "instance" },
        { "com.kk.dict.database2.ZidianDatabase", "instance" },
        { "com.kk.dict.vocabulary.VocabularyDatabase", "instance" },
        { "com.kk.dict.database.ProviderWorker", "instance" },
        { "com.kk.dict.database.XiehouyuWorker", "instance" },
        { "com.kk.dict.xiehouyu.provider.AsyncDictDatabase", "instance" },
        { "com.kk.dict.service.NotificationHelper", "notificationManager" },
        { "com.kk.dict.activity.GameActivity", "shared" },
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (String[] entry : STATICS) {
            Field field = loader.loadClass(entry[0]).getDeclaredField(entry[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
