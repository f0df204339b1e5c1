/**
 * Pairs a label string with an integer location given at construction.
 */
class formenuloc {
   String label = new String();
   int location ;

   formenuloc(String label, int location) {
      this.label=label;
      this.location=location;
   }
}
