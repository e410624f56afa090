package com.brinovik.prevention.mvp.model.entity;

/**
 * The home data answer; no caller reads a member of it.
 */
public class HomeData {
}
