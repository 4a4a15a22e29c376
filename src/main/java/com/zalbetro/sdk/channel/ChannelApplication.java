/*
 * An Application subclass that adds nothing to android.app.Application.
 */
package com.zalbetro.sdk.channel;

import android.app.Application;

public class ChannelApplication extends Application {
}
