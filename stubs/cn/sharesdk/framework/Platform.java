// Stand-in for ShareSDK (cn.sharesdk.framework), which is not served: a share platform, reported
// back to PlatformActionListener.
package cn.sharesdk.framework;

public class Platform {
}
