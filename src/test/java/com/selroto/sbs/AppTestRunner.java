package com.selroto.sbs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric runner that leaves Apache HttpClient 4.5 (the app's DefaultHttpClient) to the app's class path, and
 * has URL.openConnection percent-encode non-ASCII characters and spaces in http URLs as Android's does (the JVM's
 * sends them raw, which servers refuse).
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        encodeUrls();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private static void encodeUrls() {
        try {
            URL plain = new URL("http://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    StringBuilder b = new StringBuilder();
                    for (byte c : u.toString().getBytes(StandardCharsets.UTF_8)) {
                        b.append(c <= ' ' || c == 0x7f ? String.format("%%%02X", c & 0xff) : String.valueOf((char) c));
                    }
                    return new URL(plain, b.toString()).openConnection();
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
