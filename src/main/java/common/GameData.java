package common;

/**
 * Game state shared between the script handlers and SdkManager.
 */
public class GameData {
    // Set by the scripts' "preload" event; preloadRewardAd loads nothing while it is empty.
    public static String roleId = "";
}
