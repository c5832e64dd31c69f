/*
 * Reads the tenseambience-client config through SimpleConfig, with a provider for default text,
 * and keeps three settings as final fields read once per instance.
 */
package net.velrania.tenseambience.config;

public class TenseAmbienceConfig {

    /**
     * Keep this above the final fields: instance initializers run in textual order, so moving it
     * below them leaves CONFIG null when they read it.
     */
    SimpleConfig CONFIG = SimpleConfig.of( "tenseambience-client" ).provider( this::provider ).request();

    /**
     * Ignores filename and returns the same default text each time.
     */
    private String provider(String filename) {
        String
                defaultcontent = "#Should enable shader support? (For changing the ambience volume when holding a torch)\n" +
                "shadersupport.value=false\n" +
                "#Play the ambience also during the day?\n" +
                "ambienceatdayandnight.value=false\n" +
                "#How long/smooth should the transition be (in decibels)? (Smaller = Slower)\n" +
                        "#Range: 0.01 ~ 1.0\n" +
                "volumestep.value=0.15";
        return defaultcontent;
    }





    public final boolean SHADERSUPPORT = CONFIG.getOrDefault("shadersupport.value",false);
    public final boolean AMBIENCEATDAYANDNIGHT = CONFIG.getOrDefault( "ambienceatdayandnight.value",false );
    public final double VOLUMESTEP = CONFIG.getOrDefault( "volumestep.value",0.15 );

}
