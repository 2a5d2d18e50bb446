/*
 * Immutable pair of an int id and a long time.
 */
package jalrebex.piano.Utills;

public class RecordItem
{
    public final int id;
    public final long time;
    
    public RecordItem(int id, long time)
    {
        this.id = id;
        this.time = time; 
    }
}
