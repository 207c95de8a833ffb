package android.slkmedia.mediaplayer;

public class Version
{
    /**
     * Returns a fixed version string; nothing is computed at run time.
     */
    public static String getVersionCode()
    {
        String versionCode = "4.1.10_20210222";
        return versionCode;
    }
}
