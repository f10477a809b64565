package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A screen taking part in multiscreen (this device, a set-top box, another tablet...): who it is,
 * what it can do and how it is reached.
 */
public abstract class ItvScreenDevice {

    public enum ItvScreenCapability {
        PULL,
        PUSH,
        REMOTE,
        TRANSCODING
    }

    private Object identifier;
    private String name;
    private Class<? extends AbsMseCommunicator> communicator;

    /** Whether this is the screen the program runs on. */
    public boolean isLocal() {
        return false;
    }

    /** Whether the device takes its commands as JSON. */
    public boolean supportsJSON() {
        return false;
    }

    public abstract ItvScreenType getType();

    /**
     * What this kind of device can do; none unless a device type says otherwise.
     */
    protected Set<ItvScreenCapability> getCapabilities() {
        return EnumSet.noneOf(ItvScreenCapability.class);
    }

    public boolean hasCapability(ItvScreenCapability capability) {
        return getCapabilities().contains(capability);
    }

    public int getIconRes() {
        return android.R.drawable.presence_invisible;
    }

    public int getHighlightedIconRes() {
        return android.R.drawable.presence_online;
    }

    public Object getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Object identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<? extends AbsMseCommunicator> getCommunicator() {
        return communicator;
    }

    public void setCommunicator(Class<? extends AbsMseCommunicator> communicator) {
        this.communicator = communicator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItvScreenDevice)) {
            return false;
        }
        ItvScreenDevice other = (ItvScreenDevice) o;
        return getType() == other.getType() && (identifier == null ? other.identifier == null : identifier.equals(other.identifier));
    }

    @Override
    public int hashCode() {
        return 31 * getType().hashCode() + (identifier == null ? 0 : identifier.hashCode());
    }

    @Override
    public String toString() {
        return getType() + "[" + identifier + ", " + name + "]";
    }
}
