/*
 * Reuses the share library's Weibo callback activity unchanged, adding no behavior.
 */
package com.obnotro.umengsharesdk;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

    //注意：这个类一定不要动，不要删掉！

}
