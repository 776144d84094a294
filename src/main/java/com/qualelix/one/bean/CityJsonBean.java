/*
 * Models a three-level place tree of provinces, cities and districts. At each level equals and
 * hashCode use areaName alone, so two nodes with the same name but different children compare
 * equal and collapse in a HashSet or as HashMap keys. The one-argument constructors build bare
 * nodes with no child list, which is enough to act as a probe for indexOf or contains. For
 * example, list.indexOf(new CityJsonBean("A")) finds the province named "A" whatever its cities
 * are.
 */
package com.qualelix.one.bean;

import java.util.List;
import java.util.Objects;

/**
 * A province from the assets city list; equal when the names are equal (the pickers look names up
 * with indexOf).
 */
public class CityJsonBean {

    private String areaName;
    /**
     * The constructor leaves this null, so a node built with it has no cities, and code that walks
     * the tree cannot assume a list is present.
     */
    private List<CitiesBeanX> cities;

    public CityJsonBean(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<CitiesBeanX> getCities() {
        return cities;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // base instance, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        CityJsonBean that = (CityJsonBean) o;
        // Objects.equals treats two null names as a match, so all nodes without a name are equal
        // to one another.
        return Objects.equals(areaName, that.areaName);
    }

    @Override
    public int hashCode() {
        // The hash is built from the same single field that equals uses, so equal nodes always
        // hash alike.
        return Objects.hash(areaName);
    }

    /**
     * The pickers show this text.
     */
    @Override
    public String toString() {
        return areaName;
    }

    /**
     * A city; equal when the names are equal.
     */
    public static class CitiesBeanX {

        private String areaName;
        /**
         * Also null after the constructor, just as in the province level.
         */
        private List<CitiesBean> cities;

        public CitiesBeanX(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaName() {
            return areaName;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CitiesBeanX that = (CitiesBeanX) o;
            // Only the name is compared here too, so a city is found by name alone, regardless of
            // its districts.
            return Objects.equals(areaName, that.areaName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(areaName);
        }

        /**
         * The pickers show this text.
         */
        @Override
        public String toString() {
            return areaName;
        }

        /**
         * A district; equal when the names are equal.
         */
        public static class CitiesBean {

            /**
             * The leaf level has no child list, so its identity rests entirely on this name.
             */
            private String areaName;

            public CitiesBean(String areaName) {
                this.areaName = areaName;
            }

            public String getAreaName() {
                return areaName;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                CitiesBean that = (CitiesBean) o;
                return Objects.equals(areaName, that.areaName);
            }

            @Override
            public int hashCode() {
                return Objects.hash(areaName);
            }

            /**
             * The pickers show this text.
             */
            @Override
            public String toString() {
                return areaName;
            }
        }
    }
}
