package com.brinovik.prevention.mvp.model.entity;

import java.util.List;

/**
 * The space (SaaS) menus of the user.
 */
public class SassMenus {
    private List<SpaceListDTO> spaceList;

    public List<SpaceListDTO> getSpaceList() { return spaceList; }
}
