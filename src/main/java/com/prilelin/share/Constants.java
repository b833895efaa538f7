/*
 * Shared constants: intent extra keys, folder names for the working and log directories, a version
 * string and a tolerance for comparing doubles.
 */
package com.prilelin.share;

public interface Constants {
  String CONFIRM_PHONE_TAG = "XXXX";

  String DEVICE_TYPE = "android";
  String EXTRA_SNS_TYPE = "com.prilelin.extra.sns_type";
  String EXTRA_SNS_TOKEN = "com.prilelin.extra.sns_token";
  String EXTRA_SNS_UID = "com.prilelin.extra.sns_uid";

  String NoSo_TEMP_DIR = "NoSo";
  String NoSo_LOG_DIR = "log";
  String loginActivityParam = "loginActivityParam";
  String loginActivityParamJob = "loginActivityParamJob";
  String GUIDENCE_VERSION = "4.1.0";

  double EPSINON = 0.00001;
  String PHONE_PREFIX = "+61"; //phone number prefix
}
