/*
 * Plain pair of strings: a setting's title and its current-value summary.
 */
package jalrebex.piano.Utills;

class OptionsItem
{
    public String primary;
    public String secondary;
    
    public OptionsItem(String primary, String secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }
}
