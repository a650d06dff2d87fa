/*
 * Holds this app's C2D_MESSAGE permission name as a string constant.
 */
package g03.json.game;

public final class Manifest {

    //PERMISSIONS
    public static final class permission {
        public static final String C2D_MESSAGE =
            "g03.json.game.permission.C2D_MESSAGE";
    }
}
