// Stand-in for the Easemob 2 IM SDK (com.easemob.chat), which is not served: the text of a message.
package com.easemob.chat;

public class TextMessageBody {
    final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
