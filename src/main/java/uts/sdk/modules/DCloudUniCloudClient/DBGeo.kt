/*
 * Factory functions on a companion object that build geometry values for database queries; each
 * passes its arguments straight to the matching Geo class constructor, so Point(lat, lng) passes
 * latitude first.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray

open class DBGeo {
	companion object{
	  fun Point(lat: Number, lng: Number): GeoPoint {
	    return GeoPoint(lat, lng)
	  }

	  fun LineString(points: UTSArray<GeoPoint>): GeoLineString {
	    return GeoLineString(points)
	  }

	  fun Polygon(lines: UTSArray<GeoLineString>): GeoPolygon {
	    return GeoPolygon(lines)
	  }

	  fun MultiPoint(points: UTSArray<GeoPoint>): GeoMultiPoint {
	    return GeoMultiPoint(points)
	  }

	  fun MultiLineString(lines: UTSArray<GeoLineString>): GeoMultiLineString {
	    return GeoMultiLineString(lines)
	  }

	  fun MultiPolygon(polygons: UTSArray<GeoPolygon>): GeoMultiPolygon {
	    return GeoMultiPolygon(polygons)
	  }
	}
};
