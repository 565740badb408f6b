// Defines the object that the page's property includes fill.
var AppProperties = window.AppProperties || {};
