// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPPlayer;

public class VOOSMPOpenParam {
    private int decoderType;

    public void setDecoderType(int decoderType) { this.decoderType = decoderType; }

    public int getDecoderType() { return decoderType; }
}
