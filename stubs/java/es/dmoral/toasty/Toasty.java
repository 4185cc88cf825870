// Stand-in for Toasty (es.dmoral.toasty, not served): the configuration that the app applies at start.
package es.dmoral.toasty;

public class Toasty {

    private static boolean tintIcon = true;

    /**
     * Unlike the library's Config, only tintIcon can be set here.
     */
    public static class Config {

        private boolean tintIcon = Toasty.tintIcon;

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }

        public void apply() {
            Toasty.tintIcon = tintIcon;
        }
    }
}
