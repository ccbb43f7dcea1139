void stand_in(void) {}
