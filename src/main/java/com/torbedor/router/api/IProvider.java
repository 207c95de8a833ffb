package com.torbedor.router.api;

/**
 * Marker of the classes the router hands out by path.
 */
public interface IProvider {
}
