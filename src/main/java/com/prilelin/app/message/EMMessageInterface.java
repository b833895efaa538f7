/*
 * Serializable call event that builds its outgoing IMMessage through getMessage.
 */
package com.prilelin.app.message;

import java.io.Serializable;

public interface EMMessageInterface extends Serializable {

    Object getMessage();
}
