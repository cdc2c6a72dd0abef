/*
 * An empty class: no fields, no methods, only the default constructor.
 */
package it.evroza.xpay.WebApi.Classes;

public class PrimiPagamentiRecurring {
}
