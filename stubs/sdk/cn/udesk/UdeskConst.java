// Stand-in for the Udesk SDK's UdeskConst (the shared-preferences file name it keeps its token in).
package cn.udesk;

public class UdeskConst {
    public static class SharePreParams {
        public static final String Udesk_Sharepre_Name = "udesk_sdk";
    }
}
