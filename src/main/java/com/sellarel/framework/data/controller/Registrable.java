package com.sellarel.framework.data.controller;

/**
 * Holds only RegistryException, the unchecked error the registry throws for controllers it cannot
 * find.
 */
interface Registrable {

    class RegistryException extends RuntimeException {
        public RegistryException() {
            super();
        }

        public RegistryException(String detailMessage) {
            super(detailMessage);
        }
    }
}
