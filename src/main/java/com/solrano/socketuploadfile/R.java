package com.solrano.socketuploadfile;

/** 自动生成的文件。不要编辑 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02011c;
    }
	public static final class menu {
        public static final int main = 0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030004;
        public static final int main = 0x7f03008a;
    }
    public static final class dimen {
    	public static final int activity_horizontal_margin=0x7f080005;
		public static final int activity_vertical_margin=0x7f080006;
    }
    public static final class id {
    	public static final int action_settings=0x7f0602d4;
    }
    public static final class style {
    	public static final int AppBaseTheme=0x7f0a0000;
    	public static final int AppTheme=0x7f0a0001;
    }
    public static final class string {
        public static final int action_settings = 0x7f090007;
        public static final int app_name = 0x7f090006;
        public static final int hello_world = 0x7f090008;
        public static final int hello = 0x7f090009;
		public static final int filename=0x7f09000a;
		public static final int button=0x7f09000b;
		public static final int sdcarderror=0x7f09000c;
		public static final int success=0x7f09000d;
		public static final int error=0x7f09000e;
		public static final int filenotexsit=0x7f09000f;

    }
}
