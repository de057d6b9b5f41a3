package com.zalretec.CustomAccessible;

/**
 * If an accessible implements this all internal structure is assumed to be static and looked up
 * in caches for performance reasons. HOWEVER the cache is assumed to contain correct data and 
 * is consumed even if outside this structure things have changed.
 * 
 * In order to allow such changes the user will call accessible.cacheData when it is known
 * and wanted. The data is throw away and updated when accessible.resetCache() is called.
 * accessible.isCacheComputed can be used to detect if cache should be (re)computed 
 * 
 *
 */
public interface CustomCacheable
{
    /**
     * Don't allow modifications in this tree and use this tree as base for all actions. A call
     * to resetCache() will remove the cached elements.
     */
    public void cacheData();
    
    /**
     * Will remove all stored cache values.
     */
    public void resetCache();
    
    /**
     * Return true iff cache data is already calculated.
     * @return true iff cache data is already calculated.
     */
    public boolean isCacheComputed();
}
