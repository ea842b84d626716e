/*
 * Callback reporting which host a row's select button chose.
 */
package com.ixrenia.dubbing.adapter;

import com.ixrenia.dubbing.model.Host;

public interface HostSelectListener {
    void onHostSelected(Host host);
}
