/*
 * Wraps the response bytes and hands them to SplashRoot's parser.
 */
package org.galvalor.splash.sdk.request;

import android.content.Context;

import java.nio.ByteBuffer;

import org.galvalor.splash.sdk.model.SplashRoot;
import org.request.ResponseParser;

/**
 * Reads the splash server's body as a SplashRoot.
 */
public final class SplashResponseParser implements ResponseParser<SplashRoot> {

    public SplashResponseParser(Context context) {
    }

    @Override
    public SplashRoot parse(byte[] body) {
        // The buffer shares the body array, and a short body throws from parseRoot to the caller.
        return SplashRoot.parseRoot(ByteBuffer.wrap(body));
    }
}
