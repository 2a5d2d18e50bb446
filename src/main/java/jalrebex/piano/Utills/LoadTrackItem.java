/*
 * Holds one saved track: display name, file path and duration text, which may be null.
 */
package jalrebex.piano.Utills;

public class LoadTrackItem
{
    public String duration;
    public String name;
    public String path;
}
