// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.util.Enum: the page kinds BFYMethod.openUrl
// opens and the answers of BFYMethod.getUpdateType.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum UrlType {
        UrlTypePrivacy("privacy"),
        UrlTypeUserAgreement("agreement"),
        UrlTypeFeedBack("feedback"),
        UrlTypeMoreApp("moreapp");

        public final String path;

        UrlType(String path) {
            this.path = path;
        }
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone,
        ShowUpdateTypeUpdate
    }
}
