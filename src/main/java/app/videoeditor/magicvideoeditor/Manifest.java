/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package app.videoeditor.magicvideoeditor;

public final class Manifest {
    public static final class permission {

      public static final String C2D_MESSAGE = "app.videoeditor.magicvideoeditor.permission.C2D_MESSAGE";
    }
}
