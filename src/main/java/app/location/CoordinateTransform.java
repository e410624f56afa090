package app.location;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.brinovik.commonsdk.utils.ContextHolder;

/**
 * GPS (WGS-84) coordinates in the map's coordinate system (GCJ-02), by the map SDK's converter.
 */
public final class CoordinateTransform {

    private CoordinateTransform() {
    }

    /** {latitude, longitude} in GCJ-02. */
    public static double[] wgs84ToGcj02(double latitude, double longitude) throws Exception {
        DPoint point = new CoordinateConverter(ContextHolder.getContext())
                .from(CoordinateConverter.CoordType.GPS)
                .coord(new DPoint(latitude, longitude))
                .convert();
        return new double[]{point.getLatitude(), point.getLongitude()};
    }
}
