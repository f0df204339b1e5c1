import java.util.Vector;

/**
 * A step of a test case with its map: the mapobject entries (guiid, location) that RController's
 * map code keys windows by. Empty unless a step carries them.
 */
class TestCaseWithMap {
    /**
     * Empty until filled; a step without map entries keeps it empty.
     */
    Vector map = new Vector();
}
