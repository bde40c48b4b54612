package com.torvodex.kankan.model;

import java.io.Serializable;

/**
 * Holds two plain strings, both null until set. No serialVersionUID is declared, so field changes
 * break older serialized copies.
 */
public class VMsgResBean implements Serializable {

    private String targetAvatarGif;
    private String vmessage;

    public String getTargetAvatarGif() {
        return targetAvatarGif;
    }

    public void setTargetAvatarGif(String targetAvatarGif) {
        this.targetAvatarGif = targetAvatarGif;
    }

    public String getVmessage() {
        return vmessage;
    }

    public void setVmessage(String vmessage) {
        this.vmessage = vmessage;
    }
}
