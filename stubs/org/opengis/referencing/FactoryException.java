// Stands in for the FactoryException of GeoTools' copy of GeoAPI, which no registry here serves:
// a type only.
package org.opengis.referencing;

public class FactoryException extends Exception {
}
