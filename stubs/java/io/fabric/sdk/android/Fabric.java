// Stand-in for Fabric (io.fabric.sdk.android.Fabric), served only by Fabric's own repository:
// Builder(Context).kits(..).debuggable(..).build() and Fabric.with(fabric). It sends nothing
// anywhere, so it keeps nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
