package com.torbedor.base.listener

/**
 * Manager of one ad position, handed out by the ad provider.
 */
interface IAdPosManager
