/*
 * Unchecked, so methods can throw it without declaring it; the message goes straight to
 * RuntimeException.
 */
package com.prilelin.generatedAPI.template;

/**
 * 在运行时检查参数的合法性，如果不满足条件，就抛出这个异常
 */
public class ParameterCheckFailException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ParameterCheckFailException(String detailMessage) {
    super(detailMessage);
  }

}
