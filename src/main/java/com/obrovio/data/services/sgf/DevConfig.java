package com.obrovio.data.services.sgf;

/**
 * A device's tracking configuration: how often positions are sent and traced.
 */
public class DevConfig
{
    /** In the order of the plugin's mode numbers 0..2 */
    public enum DevConfigMode
    {
        None,
        Normal,
        Continuous
    }

    private int sendFrequency;
    private int traceFrequency;
    private DevConfigMode mode;
    private String config;

    public DevConfig(int sendFrequency, int traceFrequency, DevConfigMode mode, String config)
    {
        this.sendFrequency = sendFrequency;
        this.traceFrequency = traceFrequency;
        this.mode = mode;
        this.config = config;
    }

    public int getSendFrequency()
    {
        return sendFrequency;
    }

    public int getTraceFrequency()
    {
        return traceFrequency;
    }

    public DevConfigMode getMode()
    {
        return mode;
    }

    public String getConfig()
    {
        return config;
    }
}
