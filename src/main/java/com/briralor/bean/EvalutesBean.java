/*
 * Declares an empty bean class with no fields or methods.
 */
package com.briralor.bean;

public class EvalutesBean {
}
