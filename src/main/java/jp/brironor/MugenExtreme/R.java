package jp.brironor.MugenExtreme;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bgcolor=0x7f060000;
        public static final int textcolor=0x7f060001;
    }
    public static final class drawable {
        public static final int blast1=0x7f020000;
        public static final int blast10=0x7f020001;
        public static final int blast11=0x7f020002;
        public static final int blast12=0x7f020003;
        public static final int blast13=0x7f020004;
        public static final int blast14=0x7f020005;
        public static final int blast2=0x7f020006;
        public static final int blast3=0x7f020007;
        public static final int blast4=0x7f020008;
        public static final int blast5=0x7f020009;
        public static final int blast6=0x7f02000a;
        public static final int blast7=0x7f02000b;
        public static final int blast8=0x7f02000c;
        public static final int blast9=0x7f02000d;
        public static final int end1=0x7f02000e;
        public static final int fire=0x7f02000f;
        public static final int goojob=0x7f020010;
        public static final int hp=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int sample=0x7f020014;
        public static final int setumei=0x7f020015;
        public static final int start_btn=0x7f020016;
        public static final int starttitle=0x7f020017;
        public static final int sv001=0x7f020018;
        public static final int sv002=0x7f020019;
        public static final int sv003=0x7f02001a;
        public static final int sv004=0x7f02001b;
        public static final int sv005=0x7f02001c;
        public static final int title=0x7f02001d;
    }
    public static final class id {
        public static final int TextView01=0x7f080003;
        public static final int TextView02=0x7f080006;
        public static final int TextView03=0x7f080007;
        public static final int TextView04=0x7f080001;
        public static final int TextView05=0x7f08000c;
        public static final int TextView06=0x7f080002;
        public static final int age=0x7f080009;
        public static final int button1=0x7f08000f;
        public static final int button2=0x7f080010;
        public static final int imageButton1=0x7f08000e;
        public static final int imageView1=0x7f080000;
        public static final int imageView2=0x7f08000d;
        public static final int linearLayout1=0x7f080008;
        public static final int linearLayout2=0x7f080005;
        public static final int name=0x7f080004;
        public static final int optionsavebtn=0x7f08000b;
        public static final int spinner1=0x7f08000a;
    }
    public static final class layout {
        public static final int explanation=0x7f030000;
        public static final int main=0x7f030001;
        public static final int name=0x7f030002;
        public static final int start=0x7f030003;
    }
    public static final class raw {
        public static final int explosion=0x7f040000;
        public static final int game_boss=0x7f040001;
        public static final int game_end=0x7f040002;
        public static final int magical=0x7f040003;
    }
    public static final class string {
        public static final int SpinnerPrompt=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class array {
        public static final int item_label=0x7f070000;
    }
}
