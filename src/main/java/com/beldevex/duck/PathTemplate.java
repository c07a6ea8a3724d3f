/*
 * Holds fixed flight routes as ordered waypoint lists, built once by initRoutes into the static
 * routes array indexed by route number. Index 0 is never filled, so valid numbers are 1 to 8, and
 * every entry is null until initRoutes runs. Calling initRoutes again replaces each route with a
 * new object. waypoints is a raw ArrayList, so readers must cast each element.
 */
package com.beldevex.duck;

import com.beldevex.util.PathUtils;

import java.util.ArrayList;

public class PathTemplate {

    /**
     * Size 9 lets route numbers 1 to 8 be used directly as indexes.
     */
    public static PathTemplate[] routes = new PathTemplate[9];
    public int routeNumber;
    public ArrayList waypoints = new ArrayList();

    public static void initRoutes() {
        PathTemplate r;

        // Route 1 runs left to right from x -60 but, unlike the other rightward routes, ends at x
        // 800 rather than 860.
        r = new PathTemplate(1);
        routes[1] = r;
        r.waypoints.add(PathUtils.point(-60, 177));
        r.waypoints.add(PathUtils.point(200, 50));
        r.waypoints.add(PathUtils.point(400, 177));
        r.waypoints.add(PathUtils.point(600, 190));
        r.waypoints.add(PathUtils.point(800, 177));

        // Route 2 starts at x 860 and ends at x -60, crossing right to left, as routes 4 and 7
        // also do.
        r = new PathTemplate(2);
        routes[2] = r;
        r.waypoints.add(PathUtils.point(860, 177));
        r.waypoints.add(PathUtils.point(120, 177));
        r.waypoints.add(PathUtils.point(350, 200));
        r.waypoints.add(PathUtils.point(650, 217));
        r.waypoints.add(PathUtils.point(350, 70));
        r.waypoints.add(PathUtils.point(-60, 107));

        // Route 3 doubles back between x 500 and 200 before leaving at x 860.
        r = new PathTemplate(3);
        routes[3] = r;
        r.waypoints.add(PathUtils.point(-60, 187));
        r.waypoints.add(PathUtils.point(500, 100));
        r.waypoints.add(PathUtils.point(200, 100));
        r.waypoints.add(PathUtils.point(860, 197));

        r = new PathTemplate(4);
        routes[4] = r;
        r.waypoints.add(PathUtils.point(860, 197));
        r.waypoints.add(PathUtils.point(600, 50));
        r.waypoints.add(PathUtils.point(200, 200));
        r.waypoints.add(PathUtils.point(600, 200));
        r.waypoints.add(PathUtils.point(200, 50));
        r.waypoints.add(PathUtils.point(-60, 207));

        // Route 5 is the longest, with seven points, including a return to x 120 before crossing
        // to x 860.
        r = new PathTemplate(5);
        routes[5] = r;
        r.waypoints.add(PathUtils.point(-60, 157));
        r.waypoints.add(PathUtils.point(200, 50));
        r.waypoints.add(PathUtils.point(400, 180));
        r.waypoints.add(PathUtils.point(600, 197));
        r.waypoints.add(PathUtils.point(120, 183));
        r.waypoints.add(PathUtils.point(400, 50));
        r.waypoints.add(PathUtils.point(860, 117));

        r = new PathTemplate(6);
        routes[6] = r;
        r.waypoints.add(PathUtils.point(-60, 97));
        r.waypoints.add(PathUtils.point(300, 120));
        r.waypoints.add(PathUtils.point(500, 180));
        r.waypoints.add(PathUtils.point(550, 77));
        r.waypoints.add(PathUtils.point(120, 183));
        r.waypoints.add(PathUtils.point(860, 117));

        r = new PathTemplate(7);
        routes[7] = r;
        r.waypoints.add(PathUtils.point(860, 77));
        r.waypoints.add(PathUtils.point(280, 80));
        r.waypoints.add(PathUtils.point(600, 190));
        r.waypoints.add(PathUtils.point(450, 70));
        r.waypoints.add(PathUtils.point(300, 190));
        r.waypoints.add(PathUtils.point(-60, 187));

        r = new PathTemplate(8);
        routes[8] = r;
        r.waypoints.add(PathUtils.point(-60, 117));
        r.waypoints.add(PathUtils.point(500, 180));
        r.waypoints.add(PathUtils.point(260, 70));
        r.waypoints.add(PathUtils.point(120, 197));
        r.waypoints.add(PathUtils.point(580, 73));
        r.waypoints.add(PathUtils.point(860, 197));
    }

    /**
     * Only records the number; it is stored in routes solely by initRoutes.
     */
    public PathTemplate(int routeNumber) {
        super();
        this.routeNumber = routeNumber;
    }
}
