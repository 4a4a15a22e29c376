/*
 * Single-method contract for receiving the host Application through bindJFApplication.
 */
package com.melnetix.base;

import android.app.Application;

public interface ChannelBaseApplicaton {

    void bindJFApplication(Application context);

}
