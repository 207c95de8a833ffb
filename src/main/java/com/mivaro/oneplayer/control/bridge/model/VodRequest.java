/*
 * Adds the vid and sid strings to the shared request fields.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * Plays an on-demand video by its id.
 */
public class VodRequest extends BaseRequest {
    public String vid;
    public String sid;
}
