package com.bribevan.core.imagecropper;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int core_image_cropper_title = 0x7f13014c;
        public static int core_image_cropper_confirm = 0x7f13014b;
        public static int core_image_cropper_cancel = 0x7f13014a;
    }

    public static final class xml {

        private xml() {
        }

        public static int core_image_cropper_paths = 0x7f160003;
    }
}
