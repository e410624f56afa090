/*
 * Holds one space's id, name, picture and route as strings. HomeMenuBean keeps one in
 * spaceListDTO, and that class is Serializable.
 */
package com.brinovik.prevention.mvp.model.entity;

import java.io.Serializable;

/**
 * One space of the space (SaaS) menus: its id, name, picture and the route it opens.
 */
public class SpaceListDTO implements Serializable {
    /**
     * Implementing Serializable matters here: without it, serializing a HomeMenuBean whose
     * spaceListDTO is set would throw NotSerializableException.
     */
    private String spaceId;
    private String spaceName;
    private String spacePicture;
    private String spaceRoute;

    public String getSpaceId() { return spaceId; }
    public String getSpaceName() { return spaceName; }
    public String getSpacePicture() { return spacePicture; }
    public String getSpaceRoute() { return spaceRoute; }

    public void setSpaceId(String spaceId) { this.spaceId = spaceId; }
    public void setSpaceName(String spaceName) { this.spaceName = spaceName; }
    public void setSpacePicture(String spacePicture) { this.spacePicture = spacePicture; }
    public void setSpaceRoute(String spaceRoute) { this.spaceRoute = spaceRoute; }
}
