package org.cocos2dx.lib;

import android.view.View;

/**
 * @beif Cocos2dxMapView is a simple view for Map Extension.
 * This encapsulates the behavior of a view, redirect the methods invocation from native to view.
 */
public interface Cocos2dxMapView {

    /**
     * @brief Init the view with the context, this is called when allocated the view.
     */
    void initialize();

    /**
     * @brief Destroy, this is called when  detached the view from the window.
     */
    void destroy();

    /**
     * Value returned by getMapState when the map can be used; Map_State_Invalid marks one that
     * cannot.
     */
    int Map_State_Valid = 0;
    int Map_State_Invalid = -1;

    /**
     * @brief Get the map state
     */
    int getMapState();

    /**
     * @brief Get the region.
     * @return The region formatted as string of [longitude=%f;latitude=%f]
     */
    String getRegion();

    /**
     * @brief Set the region.
     * @param regionInfo The region will be set, [longitude=%f;latitude=%f]
     */
    void setRegion(String regionInfo);

    /**
     * @brief Get the span(Zoom level).
     * @return The span formatted as string of [spanX=%f;spanY=%f]
     */
    String getSpan();

    /**
     * @brief Set the span(Zoom level).
     * @param spanInfo The span to be set, [spanX=%f;spanY=%f]
     */
    void setSpan(String spanInfo);

    /**
     * @brief Get the center coordinate.
     * @return The center coordinate formatted as a string of [longitude=%f;latitude=%f].
     */
    String getCenterCoordinate();

    /**
     * @brief Set The center coordinate.
     * @param coordInfo The coordinate to be set, [longitude=%f;latitude=%f].
     */
    void setCenterCoordinate(String coordInfo);

    /**
     * @brief Get the the map type.
     * @return The map type: Standard/Satellite/Hybrid.
     */
    int getMapType();

    /**
     * @brief Set the map type.
     * @param mapType The map type to be set.
     */
    void setMapType(int mapType);

    /**
     * @brief Check the opions of viewer tracking.
     * @return If YES, is enable to track the viewer location, otherwise, forbidden.
     */
    boolean getShowsUserLocation();

    /**
     * @brief Enable/Disable to track the viewer location.
     * @param bValue If show the location of the viewer, YES/NO.
     */
    void setShowsUserLocation(boolean bValue);
    /**
     * Takes one of the UserTrackingMode constants in Cocos2dxMapUtils.
     */
    int getUserTrackingMode();
    void setUserTrackingMode(int mode);


    /**
     * @brief Get the settings of it.
     * @return The settings, the key value pairs should be separated with ";".
     */
    String getSettings();

    /**
     * @brief Set the settings of it.
     * @param settInfo The settings to be set, the key value pairs should be separated with ";".
     */
    void setSettings(String settInfo);


    /**
     * @brief Add a annotation onto the map.
     * @param annotationInfo The annotation data, the string pattern should obey the rules as follows:
     * [ID=%s|imagePath=%s|lon=%f|lat=%f|[(width=%f|height=%f)]|asp=%s]
     */
    void addAnnotation( String contextInfo, String annotationInfo);


    /**
     * @brief Clear all annotations onto the map.
     */
    void clearAnnotations();

    /**
     * @brief Remove the annotation specified with its id
     */
    void removeAnnotation(String annotationID);

    /**
     * @brief Add a overlay onto the map.
     * @param overlayInfo The overlay data, the string pattern should obey the rules as follows:
     * [firstLon=%f|firstLat=%f|[midLon=%f|midLati=%f|..|lastLon=%f|lastLati=%f]|imag=%s|refx=%f|refy=%f]
     */
    void addOverlay(String contextInfo, String overlayInfo);


    /**
     * @brief Clear all overlays onto the map.
     */
    void clearOverlays();

    /**
     * @brief Remove the specified overlay.
     */
    void removeOverlay(String overlayID);

    /**
     * Change the view rect.
     * The view rect will be converted relying on the design resolution size.
     */
    void setMapViewRect(int originX, int originY, int width, int height);


    /**
     * Returns the Android view that hosts the map, so it can be attached to the layout.
     */
    View getView();
}
