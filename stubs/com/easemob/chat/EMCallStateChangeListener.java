// Stand-in for the Easemob 2 IM SDK (com.easemob.chat), which is not served: a listener for the
// state of a voice or video call. No call service runs here, so no call state is ever reported.
package com.easemob.chat;

public interface EMCallStateChangeListener {
}
